package app.model5;

import serialization.EnumValue;
import serialization.Generate;

/**
 * Each wire name equals the stored value, including camel-case numericArray; change both together.
 */
@Generate(generateAdapter = false)
public enum FieldType {
    @EnumValue(name = "text")
    TEXT("text"),

    @EnumValue(name = "radio")
    RADIO("radio"),

    @EnumValue(name = "range")
    RANGE("range"),

    @EnumValue(name = "graph")
    GRAPH("graph"),

    @EnumValue(name = "file")
    FILE("file"),

    @EnumValue(name = "numericArray")
    NUMERIC_ARRAY("numericArray"),
    ;

    private final String value;

    FieldType(String value) {
        this.value = value;
    }
}
