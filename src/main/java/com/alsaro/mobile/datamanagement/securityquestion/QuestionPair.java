/*
 * Immutable pairing of a security question's sequence number with its question text, as parsed
 * from the server response.
 */
package com.alsaro.mobile.datamanagement.securityquestion;

public class QuestionPair {
    private int _sequence;
    private String _text;

    public QuestionPair(int sequence, String text) {
        _sequence = sequence;
        _text = text;
    }

    public int getSequence() {
        return _sequence;
    }

    public String getText() {
        return _text;
    }
}
