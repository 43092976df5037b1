/*
 * CaseValue fixed to case-insensitive, so values compare after lowercasing.
 */
package app.value;

//CONDITION_VALUE

public class LowerCaseValue extends CaseValue {

    // case insensitive
    public LowerCaseValue(Object raw) {
        super(raw, false);
    }
}
