package app.scroll;

/** The ramp of an automatic scroll: up from startTime, down for rampDown ms after stopTime. */
public final class ClampedScroller {
    public long startTime;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampUp = 500;
    public int rampDown = 500;
    public float velocity;

    public float getValueAt(long now) {
        if (now < startTime) {
            return 0.0F;
        }
        if (stopTime < 0L || now < stopTime) {
            return 0.5F * Math.min(1.0F, (now - startTime) / (float) rampUp);
        }
        return 1.0F - stopValue + stopValue * Math.min(1.0F, (now - stopTime) / (float) rampDown);
    }
}
