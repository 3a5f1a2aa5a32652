package app.device.util;

/** One probe finding: what kind (label) and what was found (value). */
public class ProbeFinding {
    public String label;
    public String value;
}
