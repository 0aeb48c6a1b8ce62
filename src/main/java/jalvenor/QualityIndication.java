/*
 * Immutable pair of a quality message code and an instruction code, both checked on construction.
 * equals and hashCode use both codes, and toString prints each by name, the instruction through
 * ClipboardCodeMapper's breathing tip names.
 */
package jalvenor;

import calc.ClipboardCodeMapper;

import checks.ParameterChecks;

import quality.QualityMessageLabels;

import util.HashUtils;

public final class QualityIndication {

    public final int qualityMessage;

    public final int instruction;

    public QualityIndication(int qualityMessage, int instruction) {
        ParameterChecks.checkParameter(qualityMessage, "qualityMessage");
        ParameterChecks.checkParameter(instruction, "instruction");

        this.qualityMessage = qualityMessage;
        this.instruction = instruction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof QualityIndication)) return false;
        QualityIndication indication = (QualityIndication) other;
        if (qualityMessage != indication.qualityMessage) return false;
        if (instruction != indication.instruction) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash over the two codes' hashes, matching the two fields
        // equals compares.
        int result = HashUtils.hash(qualityMessage);
        result = 31 * result + HashUtils.hash(instruction);
        return result;
    }

    @Override
    public final String toString() {
        // The printed label is QualityIndicationEnum rather than the class name, so searches in
        // logs must use that text.
        return "QualityIndicationEnum(" +
                "qualityMessage=" + QualityMessageLabels.name(qualityMessage) + ", " +
                "instruction=" + ClipboardCodeMapper.getBreathingTipName(instruction) + ")";
    }
}
