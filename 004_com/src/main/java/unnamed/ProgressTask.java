/*
 * Base for a long task whose public state and status fields are set by begin, finish, fail and
 * setStatus. Subclasses do the work in save and name it through getTitle.
 */
package unnamed;

/**
 * A long task whose progress is shown by its title and status line: save does the work, between
 * begin and finish, or fail.
 */
public abstract class ProgressTask {
    public static final int WAITING = 0;
    public static final int RUNNING = 1;
    public static final int FINISHED = 2;
    public static final int FAILED = 3;

    /**
     * Nothing checks transitions, so any of these methods can move state to its value from any
     * other.
     */
    public int state = WAITING;
    public String status = "";

    public abstract String getTitle();

    public abstract void save() throws Exception;

    public void begin() {
        state = RUNNING;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void finish() {
        state = FINISHED;
    }

    public void fail() {
        state = FAILED;
    }
}
