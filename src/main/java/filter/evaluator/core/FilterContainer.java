package filter.evaluator.core;

import app.value.CaseValue;
import app.value.NumberValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluates a condition filter against the attributes of an event.
 * <p>
 * A group is {"filter_operator": "and"|"or", "filters": [...]} and holds groups or leaves. A leaf
 * is {"name", "data_type": "string"|"double", "operator", "value"[, "value1"][, "negate"]
 * [, "case_sensitive"]}: numbers take eq, gt, gte, lt, lte and between (value..value1 inclusive),
 * strings take eq, contains, starts_with, ends_with and in (value is an array); "exists" checks
 * only that the attribute is there. A leaf whose attribute is missing or of the wrong kind is
 * false; negate turns the result of a leaf around.
 */
public class FilterContainer {

    private final JSONObject filter;

    private final JSONObject event;

    public FilterContainer(JSONObject filter, JSONObject event) {
        this.filter = filter;
        this.event = event;
    }

    public boolean evaluate() throws JSONException {
        return evaluate(filter);
    }

    private boolean evaluate(JSONObject node) throws JSONException {
        if (node.has("filter_operator")) {
            boolean and = "and".equalsIgnoreCase(node.getString("filter_operator"));
            JSONArray filters = node.getJSONArray("filters");
            for (int i = 0; i < filters.length(); i++) {
                boolean result = evaluate(filters.getJSONObject(i));
                if (and && !result) {
                    return false;
                }
                if (!and && result) {
                    return true;
                }
            }
            return and;
        }
        boolean result = evaluateLeaf(node);
        return node.optBoolean("negate", false) != result;
    }

    private boolean evaluateLeaf(JSONObject leaf) throws JSONException {
        String name = leaf.getString("name");
        String operator = leaf.getString("operator");
        if ("exists".equalsIgnoreCase(operator)) {
            return event.has(name);
        }
        if (!event.has(name) || event.isNull(name)) {
            return false;
        }
        Object actual = event.get(name);
        if ("string".equalsIgnoreCase(leaf.optString("data_type", "string"))) {
            return compareStrings(leaf, operator, actual);
        }
        return compareNumbers(leaf, operator, actual);
    }

    private boolean compareNumbers(JSONObject leaf, String operator, Object actual) throws JSONException {
        NumberValue value = new NumberValue(actual);
        NumberValue expected = new NumberValue(leaf.get("value"));
        if (value.getValue() == null || expected.getValue() == null) {
            return false;
        }
        int cmp = value.compareTo(expected);
        switch (operator.toLowerCase()) {
            case "eq":
                return cmp == 0;
            case "gt":
                return cmp > 0;
            case "gte":
                return cmp >= 0;
            case "lt":
                return cmp < 0;
            case "lte":
                return cmp <= 0;
            case "between":
                NumberValue upper = new NumberValue(leaf.get("value1"));
                return upper.getValue() != null && cmp >= 0 && value.compareTo(upper) <= 0;
            default:
                return false;
        }
    }

    private boolean compareStrings(JSONObject leaf, String operator, Object actual) throws JSONException {
        boolean caseSensitive = leaf.optBoolean("case_sensitive", false);
        String value = new CaseValue(actual, caseSensitive).getValue();
        if ("in".equalsIgnoreCase(operator)) {
            JSONArray options = leaf.getJSONArray("value");
            for (int i = 0; i < options.length(); i++) {
                if (value.equals(new CaseValue(options.get(i), caseSensitive).getValue())) {
                    return true;
                }
            }
            return false;
        }
        String expected = new CaseValue(leaf.get("value"), caseSensitive).getValue();
        switch (operator.toLowerCase()) {
            case "eq":
                return value.equals(expected);
            case "contains":
                return value.contains(expected);
            case "starts_with":
                return value.startsWith(expected);
            case "ends_with":
                return value.endsWith(expected);
            default:
                return false;
        }
    }
}
