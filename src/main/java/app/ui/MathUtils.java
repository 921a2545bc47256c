package app.ui;

public final class MathUtils {
    /**
     * Moves from c by the fraction f of the distance from b to a: lerp(a, b, f, b) runs from b at
     * f = 0 to a at f = 1.
     */
    public static float lerp(float a, float b, float f, float c) {
        return c + f * (a - b);
    }
}
