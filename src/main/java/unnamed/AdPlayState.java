/*
 * A plain holder of int counters, each set through its setter; every field starts at 0.
 */
package unnamed;

/**
 * Playback state of a full-screen video ad, read by AdHelper for the video macros.
 */
public class AdPlayState {
    public int stage;
    public int timerState;
    public int playState;
    public int progressState;
    /**
     * AdHelper passes totalSeconds as the total, elapsedSeconds twice as the elapsed values, and
     * endState as the end state into VideoEventReporter.
     */
    public int totalSeconds;
    public int elapsedSeconds;
    public int endState;

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setTimerState(int timerState) {
        this.timerState = timerState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setProgressState(int progressState) {
        this.progressState = progressState;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    public void setEndState(int endState) {
        this.endState = endState;
    }
}
