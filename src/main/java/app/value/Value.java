/*
 * Implemented by CaseValue and NumberValue, where getValue simply returns parse().
 */
package app.value;

//CONDITION_VALUE

public interface Value <T> {
    T parse();
    T getValue();
}
