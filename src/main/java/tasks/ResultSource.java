package tasks;

/**
 * Completion side of a pending result: the first outcome set stays, later ones are refused.
 */
public class ResultSource<T> {

    private boolean complete;
    private Exception exception;

    /**
     * Fails the result with e unless it is already complete; true when this call completed it.
     */
    public synchronized boolean setException(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        return true;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
