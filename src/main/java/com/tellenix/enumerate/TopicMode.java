/*
 * Answer modes; each constant's name is stored in record.mode, so renaming one orphans saved
 * answers.
 */
package com.tellenix.enumerate;

public enum TopicMode {
    Practice, Exam, ExtractMode, DailyTraining
}
