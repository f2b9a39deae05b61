package com.zerog.ia.auto.project;

import java.io.File;
import java.util.Vector;

public final class InstallSet extends InstallableObject {
    private String fullName;
    private String shortName;
    /**
     * With imageName this forms the default button image. getButtonImage joins the two with File,
     * so the relative default is resolved against the working directory.
     */
    private String imagePath = "com/zerog/ia/installer/images/";
    private String imageName = "typical.png";
    private String preferredLocalizationVariant;
    private String description;
    /**
     * Created empty and never replaced. getFeatures hands out this same Vector, so callers add and
     * remove features through it.
     */
    private Vector<Feature> features = new Vector<>();
    
    

    /**
     * get the full name of the install set
     * @return the full name of the install set
     */
    public String getFullName() {
        return fullName;
    }
    
    /**
     * set the full name of the install set
     * @param fullName : the full name of the install set
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * set the short name of the install set
     * @param shortName : the short name of the install set
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * get the short name of the install set
     * @return the short name of the install set
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * set the internal path of the install set image description button
     * @param imagePath : the internal path of the install set image description button
     */
    protected void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * get the internal path of the install set image description button
     * @return the internal path of the install set image description button
     */
    protected String getImagePath() {
        return imagePath;
    }

    /**
     * set the internal image name of the install set image description button
     * @param imageName : the internal image name of the install set image description button
     */
    protected void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * get the internal image name of the install set image description button
     * @return the internal image name of the install set image description button
     */
    protected String getImageName() {
        return imageName;
    }

    /**
     * set the preferred localization variant of the install set
     * @param plv : the preferred localization variant
     */
    protected void setPreferredLocalizationVariant(String plv) {
        preferredLocalizationVariant = plv;
    }

    /**
     * get the preferred localization variant of the install set
     * @return the preferred localization variant
     */
    protected String getPreferredLocalizationVariant() {
        return preferredLocalizationVariant;
    }

    /**
     * get the description of the install set
     * @return the description of the install set
     */
    public String getDescription() {
        return description;
    }

     /**
     * set the description of the install set
     * @param Description : the short description of the install set
     */
    public void setDescription(String Description) {
        description = Description;
    }

    /**
     * get a list of features included into the install set
     * @return the list of features included into the install set
     */
    public Vector<Feature> getFeatures() {
        return features;
    }

    /**
     * set the button image path for the install set
     * @param path : the button image path for the install set
     */
    public void setButtonImage(String path) {
        // Splits the path into a directory and a file name. On Unix, "/img/set.png" stores name
        // "set.png" and path "/img/". A directory is stored whole with an empty name. isDirectory
        // reads the file system at call time, so a path that does not exist yet takes the file
        // branch.
        File file = new File(path);
        if (file.isDirectory()) {
            setImageName("");
            setImagePath(path);
        } else {
            setImageName(file.getName());
            setImagePath((file.getParent() == null ? "." : file.getParent()) + File.separator);
        }
    }

    /**
     * get the button image path for the install set
     * @return the button image path for the install set
     */
    public String getButtonImage() {
        // Rejoins the stored path and name, so "/img/" and "set.png" give "/img/set.png". A
        // relative result is made absolute against the current working directory.
        File file = new File(getImagePath(), getImageName());

        return file.getAbsolutePath();
    }
}
