/*
 * Holds one Observation that is either built from a device reading or parsed from JSON, and writes
 * it back as JSON through nested hand-built toString methods. For built readings the codes, texts
 * and units are chosen by matching fixed component names in CodeableConcept, Coding and Quantity.
 * For parsing, Jackson reads the "resource" field, and each nested type has a JsonNode constructor
 * that reads the keys its toString writes. The output is wrapped as {"resource":{...}}.
 */
package ppma.fhir;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.UUID;

public final class ResourceEnvelope {

    /**
     * This stays null when the device type is neither Gardarex nor Lanvoto, or when JSON
     * parsing fails, and toString then throws NullPointerException.
     */
    public Observation observation;

    /**
     * One observation: id, resource type, timestamp string, device, an observation-level code and
     * a list of Component. The reading constructor and the JSON constructor fill the same fields.
     */
    public static final class Observation {

        /**
         * Only the two known device-type strings set this in the reading constructor. Otherwise it
         * stays null, and toString writes "code":null.
         */
        public CodeableConcept code;

        /**
         * Holds Component objects. ArrayList's own toString writes them as [a, b], which toString
         * uses directly as the JSON array.
         */
        public ArrayList components;

        public final Device2 device;

        public final String effectiveDateTime;

        public final UUID id;

        /**
         * The reading constructor always sets "Observation". A parsed resource keeps whatever text
         * its JSON holds.
         */
        public final String resourceType;

        /**
         * params must hold at least one value for Gardarex and three for Lanvoto, else
         * ArrayIndexOutOfBoundsException. Any other device type leaves code null and components
         * empty.
         */
        public Observation(UUID id, String deviceType, String manufacturer, String model, String effectiveDateTime, Object... params) {
            // The field list exists before the type checks, so an unknown device type still ends
            // with an empty, non-null list.
            this.components = new ArrayList();
            this.id = id;
            this.device = new Device2(manufacturer, model, deviceType);
            this.effectiveDateTime = effectiveDateTime;
            this.resourceType = "Observation";
            // Lanvoto components are added as systolic, diastolic, heart rate, and that order
            // becomes the array order in toString.
            ArrayList components = new ArrayList();
            if (deviceType.equals("Gardarex")) {
                this.code = new CodeableConcept("Gardarex_Observation");
                components.add(new Component("Gardarex_Measurement", params[0]));
            }
            // Both checks run on their own, but one type string can match only one literal, so at
            // most one set of components is added.
            if (deviceType.equals("Lanvoto")) {
                this.code = new CodeableConcept("Lanvoto_Observation");
                components.add(new Component("Lanvoto_Systolic", params[0]));
                components.add(new Component("Lanvoto_Diastolic", params[1]));
                components.add(new Component("Lanvoto_HeartRate", params[2]));
            }
            this.components.addAll(components);
        }

        /**
         * Reads resourceType, code, component, device, effectiveDateTime and id from one
         * "resource" node. Jackson's get returns null for a missing key, so any absent key ends in
         * a NullPointerException that ResourceEnvelope(String) catches.
         */
        public Observation(JsonNode item) {
            // The "Observation" default applies only to a JSON null value. Any text present is
            // kept as it stands.
            this.resourceType = item.get("resourceType").asText("Observation");
            this.code = new CodeableConcept(item.get("code"));
            this.components = new ArrayList();
            item.get("component").elements().forEachRemaining(new ComponentReader(this));
            this.device = new Device2(item.get("device"));
            this.effectiveDateTime = item.get("effectiveDateTime").asText("");
            // UUID.fromString throws IllegalArgumentException for text that is not a UUID,
            // including the "" default. The whole parse is then dropped even though the earlier
            // fields were already read.
            this.id = UUID.fromString(item.get("id").asText(""));
        }

        /**
         * Every key the JsonNode constructors read is written here or by the nested toString
         * methods. So an observation built for a known device type can be parsed back by
         * ResourceEnvelope(String).
         */
        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"resource\":{\"id\":\"");
            stringBuilder.append(id);
            stringBuilder.append("\",\"resourceType\":\"");
            stringBuilder.append(resourceType);
            stringBuilder.append("\",\"effectiveDateTime\":\"");
            stringBuilder.append(effectiveDateTime);
            stringBuilder.append("\",\"device\":");
            stringBuilder.append(device);
            stringBuilder.append(",\"code\":");
            stringBuilder.append(code);
            stringBuilder.append(",\"component\":");
            stringBuilder.append(components);
            stringBuilder.append("}}");
            return stringBuilder.toString();
        }
    }

    /**
     * Device reference: the manufacturer is stored under identifier.value, the model name as
     * display and the device type string as type.
     */
    public static final class Device2 {

        public final StringValue identifier;

        public final String display;

        public final String type;

        /**
         * Reads the three keys of a "device" node. The identifier must be an object with a "value"
         * key, or StringValue fails.
         */
        public Device2(JsonNode item) {
            this.identifier = new StringValue(item.get("identifier"));
            this.display = item.get("display").asText("");
            this.type = item.get("type").asText("");
        }

        public Device2(String manufacturer, String modelName, String deviceType) {
            this.identifier = new StringValue(manufacturer);
            this.display = modelName;
            this.type = deviceType;
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"display\":\"");
            stringBuilder.append(display);
            stringBuilder.append("\",\"identifier\":");
            stringBuilder.append(identifier);
            stringBuilder.append(",\"type\":\"");
            stringBuilder.append(type);
            stringBuilder.append("\"}");
            return stringBuilder.toString();
        }
    }

    /**
     * One measured value plus the code that describes it.
     */
    public static final class Component {

        public final CodeableConcept code;

        public final Quantity valueQuantity;

        public Component(JsonNode item) {
            this.code = new CodeableConcept(item.get("code"));
            this.valueQuantity = new Quantity(item.get("valueQuantity"));
        }

        /**
         * One component name drives both lookups. A name unknown to CodeableConcept leaves its
         * text null and codings empty, and a name unknown to Quantity leaves all four quantity
         * fields null. A new component name therefore needs entries in CodeableConcept, Coding and
         * Quantity.
         */
        public Component(String componentName, Object measuredValue) {
            this.code = new CodeableConcept(componentName);
            this.valueQuantity = new Quantity(componentName, measuredValue);
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"code\":");
            stringBuilder.append(code);
            stringBuilder.append(",\"valueQuantity\":");
            stringBuilder.append(valueQuantity);
            stringBuilder.append("}");
            return stringBuilder.toString();
        }
    }

    /**
     * Display text plus a list of Coding. Built concepts hold one coding, and parsed ones hold as
     * many as the JSON array has.
     */
    public static final class CodeableConcept {

        /**
         * Not final, because the JSON constructor assigns it while reading.
         */
        public ArrayList codings;

        public String text;

        /**
         * A known name sets text and adds exactly one Coding built from the same name. An unknown
         * name leaves text null and codings empty, which toString writes as
         * {"coding":[],"text":"null"}.
         */
        public CodeableConcept(String codeableName) {
            this.codings = new ArrayList();
            if (codeableName.equals("Gardarex_Observation")) {
                this.text = "\u0414\u0438\u0441\u0442\u0430\u043d\u0446\u0438\u043e\u043d\u043d\u043e\u0435 \u043d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435 \u0437\u0430 \u043f\u043e\u043a\u0430\u0437\u0430\u0442\u0435\u043b\u044f\u043c\u0438 \u0443\u0440\u043e\u0432\u043d\u044f \u0433\u043b\u044e\u043a\u043e\u0437\u044b \u043a\u0440\u043e\u0432\u0438";
                this.codings.add(new Coding(codeableName));
            }
            if (codeableName.equals("Gardarex_Measurement")) {
                this.text = "\u0413\u043b\u044e\u043a\u043e\u0437\u0430 \u0432 \u043a\u0430\u043f\u0438\u043b\u043b\u044f\u0440\u043d\u043e\u0439 \u043a\u0440\u043e\u0432\u0438 \u043d\u0430\u0442\u043e\u0449\u0430\u043a";
                this.codings.add(new Coding(codeableName));
            }
            if (codeableName.equals("Lanvoto_Observation")) {
                this.text = "\u0414\u0438\u0441\u0442\u0430\u043d\u0446\u0438\u043e\u043d\u043d\u043e\u0435 \u043d\u0430\u0431\u043b\u044e\u0434\u0435\u043d\u0438\u0435 \u0437\u0430 \u043f\u043e\u043a\u0430\u0437\u0430\u0442\u0435\u043b\u044f\u043c\u0438 \u0430\u0440\u0442\u0435\u0440\u0438\u0430\u043b\u044c\u043d\u043e\u0433\u043e \u0434\u0430\u0432\u043b\u0435\u043d\u0438\u044f";
                this.codings.add(new Coding(codeableName));
            }
            if (codeableName.equals("Lanvoto_Systolic")) {
                this.text = "\u0421\u0438\u0441\u0442\u043e\u043b\u0438\u0447\u0435\u0441\u043a\u043e\u0435 \u0434\u0430\u0432\u043b\u0435\u043d\u0438\u0435";
                this.codings.add(new Coding(codeableName));
            }
            if (codeableName.equals("Lanvoto_Diastolic")) {
                this.text = "\u0414\u0438\u0430\u0441\u0442\u043e\u043b\u0438\u0447\u0435\u0441\u043a\u043e\u0435 \u0434\u0430\u0432\u043b\u0435\u043d\u0438\u0435";
                this.codings.add(new Coding(codeableName));
            }
            if (codeableName.equals("Lanvoto_HeartRate")) {
                this.text = "\u0427\u0430\u0441\u0442\u043e\u0442\u0430 \u0441\u0435\u0440\u0434\u0435\u0447\u043d\u044b\u0445 \u0441\u043e\u043a\u0440\u0430\u0449\u0435\u043d\u0438\u0439";
                this.codings.add(new Coding(codeableName));
            }
        }

        /**
         * asText() has no default here, so a JSON null text becomes the string "null".
         */
        public CodeableConcept(JsonNode item) {
            this.codings = new ArrayList();
            this.text = item.get("text").asText();
            this.codings = new ArrayList();
            // Each element goes through CodingReader in array order. A scalar "coding" value has
            // no elements and leaves codings empty.
            item.get("coding").elements().forEachRemaining(new CodingReader(this));
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"coding\":");
            stringBuilder.append(codings);
            stringBuilder.append(",\"text\":\"");
            stringBuilder.append(text);
            stringBuilder.append("\"}");
            return stringBuilder.toString();
        }
    }

    /**
     * Measured value with its unit and code system.
     */
    public static final class Quantity {

        public final String code;

        public final String system;

        /**
         * Typed Object: the reading constructor keeps whatever the caller passed, such as the
         * formatted string from ObservationFactory. The JSON constructor always stores a String.
         */
        public final Object value;

        public final String unit;

        public Quantity(JsonNode item) {
            this.code = item.get("code").asText();
            this.system = item.get("system").asText();
            this.value = item.get("value").asText();
            this.unit = item.get("unit").asText();
        }

        /**
         * The systolic and diastolic names share code, system and unit, and heart rate has its own
         * code and unit. For example, the mmol/l case with "5.7" gives code "mmol/l" and value
         * "5.7".
         */
        public Quantity(String componentName, Object measuredValue) {
            Log.i("PPMA_SDK", "" + measuredValue);
            switch (componentName) {
                case "Lanvoto_Systolic":
                    this.code = "mm[Hg]";
                    this.system = "https://codes.example/fhir/VP_MU";
                    this.unit = "мм.рт.ст.";
                    this.value = measuredValue;
                    break;
                case "Gardarex_Measurement":
                    this.code = "mmol/l";
                    this.system = "https://codes.example/fhir/VP_MU";
                    this.unit = "ммоль/л";
                    this.value = measuredValue;
                    break;
                case "Lanvoto_Diastolic":
                    this.code = "mm[Hg]";
                    this.system = "https://codes.example/fhir/VP_MU";
                    this.unit = "мм.рт.ст.";
                    this.value = measuredValue;
                    break;
                case "Lanvoto_HeartRate":
                    this.code = "bpm";
                    this.system = "https://codes.example/fhir/VP_MU";
                    this.unit = "уд. в мин.";
                    this.value = measuredValue;
                    break;
                default:
                    // unknown component names leave the quantity empty
                    this.code = null;
                    this.system = null;
                    this.unit = null;
                    this.value = null;
                    break;
            }
        }

        /**
         * Every field is written inside quotes, so a numeric value still comes out as a JSON
         * string such as "value":"5.7", and a null field comes out as "null".
         */
        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"code\":\"");
            stringBuilder.append(code);
            stringBuilder.append("\",\"system\":\"");
            stringBuilder.append(system);
            stringBuilder.append("\",\"unit\":\"");
            stringBuilder.append(unit);
            stringBuilder.append("\",\"value\":\"");
            stringBuilder.append(value);
            stringBuilder.append("\"}");
            return stringBuilder.toString();
        }
    }

    /**
     * One code entry: code, display and system strings plus a userSelected flag, which toString
     * writes unquoted as a JSON boolean.
     */
    public static final class Coding {

        public final String code;

        public final String display;

        public final String system;
        /**
         * Built codings always leave this false. Parsed ones take the JSON value.
         */
        public boolean userSelected;

        public Coding(JsonNode item) {
            this.userSelected = false;
            this.code = item.get("code").asText("");
            this.display = item.get("display").asText("");
            this.system = item.get("system").asText("");
            // asBoolean(false) also accepts the text "true" and gives false for a JSON null.
            this.userSelected = item.get("userSelected").asBoolean(false);
        }

        /**
         * Codes are unique only within one system. "1" and "3" each appear under both code systems
         * below, so a code has meaning only together with its system.
         */
        public Coding(String codingName) {
            this.userSelected = false;
            switch (codingName) {
                case "Lanvoto_Observation":
                    this.code = "1";
                    this.display = "Измерение артериального давления";
                    this.system = "https://codes.example/fhir/VP_OC";
                    break;
                case "Lanvoto_Systolic":
                    this.code = "1";
                    this.display = "Систолическое давление";
                    this.system = "https://codes.example/fhir/VP_VT";
                    break;
                case "Gardarex_Observation":
                    this.code = "3";
                    this.display = "Измерение глюкозы в капиллярной крови";
                    this.system = "https://codes.example/fhir/VP_OC";
                    break;
                case "Gardarex_Measurement":
                    this.code = "4";
                    this.display = "Глюкоза в капиллярной крови натощак";
                    this.system = "https://codes.example/fhir/VP_VT";
                    break;
                case "Lanvoto_Diastolic":
                    this.code = "2";
                    this.display = "Диастолическое давление";
                    this.system = "https://codes.example/fhir/VP_VT";
                    break;
                case "Lanvoto_HeartRate":
                    this.code = "3";
                    this.display = "Частота сердечных сокращений";
                    this.system = "https://codes.example/fhir/VP_VT";
                    break;
                default:
                    // unknown coding names leave the coding empty
                    this.code = null;
                    this.display = null;
                    this.system = null;
                    break;
            }
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"code\":\"");
            stringBuilder.append(code);
            stringBuilder.append("\",\"display\":\"");
            stringBuilder.append(display);
            stringBuilder.append("\",\"system\":\"");
            stringBuilder.append(system);
            stringBuilder.append("\",\"userSelected\":");
            stringBuilder.append(userSelected);
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }

    /**
     * Wraps one string, written as {"value":"..."}. Device2 uses it for the identifier.
     */
    public static final class StringValue {

        public final String value;

        public StringValue(JsonNode item) {
            this.value = item.get("value").asText("");
        }

        public StringValue(String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"value\":\"");
            stringBuilder.append(value);
            stringBuilder.append("\"}");
            return stringBuilder.toString();
        }
    }

    /**
     * Handles only the two device-type literals: one takes values[0], the other takes values[0] to
     * values[2], and extra values are ignored. id, manufacturer, model and the already formatted
     * date string pass to Observation unchanged. Any other type returns at once.
     */
    public ResourceEnvelope(UUID id, String deviceType, String manufacturer, String model, String date, Object... values) {
        // The three-value type is checked inside the negative branch, and the one-value type runs
        // after it. Each path constructs exactly one Observation.
        if (!deviceType.equals("Gardarex")) {
            if (deviceType.equals("Lanvoto")) {
                Object item1 = values[0];
                Object item2 = values[1];
                Object item3 = values[2];
                this.observation = new Observation(id, "Lanvoto", manufacturer, model, date, item1, item2, item3);
                return;
            }
            return;
        }
        Object item1 = values[0];
        this.observation = new Observation(id, "Gardarex", manufacturer, model, date, item1);
    }

    /**
     * Expects input shaped as {"resource":{...}}. Any exception from Jackson or from the nested
     * constructors is caught and logged, so bad input still yields an envelope object rather than
     * an exception.
     */
    public ResourceEnvelope(String json) {
        ObjectMapper m = new ObjectMapper();
        try {
            this.observation = new Observation(m.readTree(json).get("resource"));
        } catch (Exception e) {
            Log.e("PPMA_SDK", e.getMessage());
        }
    }

    /**
     * Delegates to Observation.toString, which already adds the "resource" wrapper.
     */
    @Override
    public final String toString() {
        return this.observation.toString();
    }
}
