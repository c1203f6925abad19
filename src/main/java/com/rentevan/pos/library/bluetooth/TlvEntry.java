package com.rentevan.pos.library.bluetooth;

/**
 * One tag-length-value item as CharUtils.parseTlv reads it. A one-byte tag leaves subTag as the
 * parser last set it; tagLength tells which bytes count.
 */
public class TlvEntry {

    /**
     * Check this count before reading subTag. A one-byte tag does not reset subTag.
     */
    private int tagLength;
    private char tag;
    private char subTag;
    private int length;
    /**
     * This is upper-case hex, so it holds two characters per value byte.
     */
    private String value;

    public int getTagLength() {
        return tagLength;
    }

    public void setTagLength(int tagLength) {
        this.tagLength = tagLength;
    }

    public char getTag() {
        return tag;
    }

    public void setTag(char tag) {
        this.tag = tag;
    }

    public char getSubTag() {
        return subTag;
    }

    public void setSubTag(char subTag) {
        this.subTag = subTag;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /** The value as upper-case hex. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
