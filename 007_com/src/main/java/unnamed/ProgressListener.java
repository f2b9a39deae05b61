package unnamed;

/**
 * Interface for progress listener
 */
public interface ProgressListener {
    /**
     * Implementations decide which progress types they handle. CreateVmPackDialog acts only on
     * Integer values.
     */
    public void onProgress(Object progress);
}
