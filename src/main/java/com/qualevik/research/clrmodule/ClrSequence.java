/*
 * Holds a flash colour sequence in three parallel forms (colour codes, their names and their hex
 * values) along with the sequence type and flash duration. Either constructor fills the code array
 * first, by ReflectiveFaceWrapper.generateSequence or by parsing a text descriptor, then derives
 * the string and hex arrays from it so all three stay in step.
 * ColourLightReflection.computeLiveness reads the string form and the flash duration.
 */
package com.qualevik.research.clrmodule;

import java.security.InvalidParameterException;

/**
 * Class for outputting a sequence object.
 */
public class ClrSequence {

    /**
     * The getters hand these arrays out directly, so a caller that edits one puts it out of step
     * with the other two.
     */
    private int[] sequence;
    private String[] sequenceAsStrings;
    private int[] sequenceAsHex;

    private SequenceType sequenceType;
    private int flashDuration;

    /**
     * Each type carries the text passed to generateSequence and returned by
     * getSequenceTypeAsString.
     */
    public enum SequenceType {
        SEQUENCE_SEQUENTIAL("fixed_order"),
        SEQUENCE_RANDOM_FORCED_TRANSITIONS("random_force_changes"),
        SEQUENCE_RANDOM_FORCED_TRANSITIONS_EXTRA_WHITE("random_force_changes_extra_white");

        private String stringValue;

        SequenceType(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * Constructor to use for a generated sequence of the given type.
     *
     * @param type
     * @param flashDuration
     * @param flashCount
     */
    public ClrSequence(SequenceType type, int flashDuration, int flashCount) {
        sequenceType = type;
        this.flashDuration = flashDuration;

        // Order matters: the string and hex forms are computed from sequence, so it must be set
        // first.
        sequence = ReflectiveFaceWrapper.generateSequence(flashCount, type.getStringValue());
        sequenceAsStrings = ReflectiveFaceWrapper.convertSequenceToStrings(sequence);
        sequenceAsHex = ReflectiveFaceWrapper.convertSequenceToHex(sequence);
    }

    /**
     * Create a ClrSequence object from a string descriptor.
     * @param sequenceDescriptor
     */
    public ClrSequence(String sequenceDescriptor, SequenceType type, int flashDuration) {
        // reformat the string: remove any opening and closing square bracket
        // from it then split into an array based on delimiter ','
        String stringWithoutEdgeBrackets = sequenceDescriptor.substring(1, sequenceDescriptor.length() - 1);
        // The first and last characters were dropped unchecked, so "['x', 'y']" becomes "'x', 'y'"
        // and splits into two tokens; a descriptor shorter than two characters makes substring
        // throw.
        String[] stringElements = stringWithoutEdgeBrackets.split(",");
        int elementCount = stringElements.length;
        sequence = new int[elementCount];
        for (int i = 0; i < elementCount; i++) {
            String colourAsString = stringElements[i];
            // Quotes become spaces before the trim, so the token " 'X'" normalises to "x".
            colourAsString = colourAsString.replace('\'', ' ');
            colourAsString = colourAsString.trim();
            colourAsString = colourAsString.toLowerCase();
            // convert the string into a colour code
            int colourCode = ReflectiveFaceWrapper.convertStringToColourCode(colourAsString);
            // -1 marks an unrecognised token, so the first bad token aborts construction.
            if (colourCode != -1) {
                this.sequence[i] = colourCode;
            } else {
                throw new InvalidParameterException("colour token in sequence descriptor was not recognized: " + colourAsString);
            }
        }

        sequenceAsStrings = ReflectiveFaceWrapper.convertSequenceToStrings(sequence);
        sequenceAsHex = ReflectiveFaceWrapper.convertSequenceToHex(sequence);

        // Type is stored as given and is not checked against the parsed colours.
        sequenceType = type;
        this.flashDuration = flashDuration;
    }

    public int convertColourCodeToHex(int colourCode) {
        return ReflectiveFaceWrapper.convertColourCodeToHex(colourCode);
    }

    public String convertColourCodeToString(int colourCode) {
        return ReflectiveFaceWrapper.convertColourCodeToString(colourCode);
    }

    public int getFlashDuration() {
        return flashDuration;
    }

    public int[] getSequence() {
        return sequence;
    }

    public int[] getSequenceAsHex() {
        return sequenceAsHex;
    }

    public String[] getSequenceAsStrings() {
        return sequenceAsStrings;
    }

    public String getSequenceTypeAsString() {
        return sequenceType.getStringValue();
    }

}
