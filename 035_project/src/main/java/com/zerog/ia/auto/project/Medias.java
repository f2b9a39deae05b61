package com.zerog.ia.auto.project;

import java.util.Vector;

public final class Medias extends ProjectObject {
    private Vector<Media> medias = new Vector<>();

    /**
     * Constructor should never be called outside of the serialization code.
     */
    protected Medias() {
    }

    /**
     * get the different media associated Media objects.
     * @return a Vector of media
     */
    public Vector<Media> getMedias() {
        return medias;
    }

    /**
     * set the different media associated Media objects.
     * @param m : a Vector of media
     */
    protected void setMedias(Vector<Media> m) {
        // Replaces the list reference, so Vectors previously returned by getMedias no longer
        // reflect this object's media.
        medias = m;
    }
}
