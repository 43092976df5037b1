/*
 * Parses a raw object's text as a Double so values can be compared numerically.
 */
package app.value;

//CONDITION_VALUE

public class NumberValue implements Comparable<NumberValue>, Value {

    Object raw;

    public NumberValue(Object raw) {
        this.raw = raw;
    }

    @Override
    public int compareTo(NumberValue object) {
        return parse().compareTo(object.getValue());
    }

    @Override
    public Double getValue() {
        return parse();
    }

    /**
     * For example, "3.5" gives 3.5, while null or "abc" gives null, which makes compareTo throw
     * NullPointerException.
     */
    @Override
    public Double parse() {

        if (raw == null)
            return null;

        try {
            return Double.parseDouble(raw.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
