package com.galtevio.datecalculator.models;

/**
 * The subject and text of a calculation handed to the share chooser.
 */
public class Share {

    /**
     * Both are null until set, and ShareUtils passes them to the intent as they are.
     */
    private String subject;
    private String content;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
