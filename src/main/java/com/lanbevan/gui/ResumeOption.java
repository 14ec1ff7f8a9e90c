/*
 * Holds the resume command text, which defaults to resume.
 */
package com.lanbevan.gui;

public class ResumeOption {
    public String resumeCommand = "resume";
}
