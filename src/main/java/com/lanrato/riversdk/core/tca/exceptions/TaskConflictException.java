package com.lanrato.riversdk.core.tca.exceptions;

/** A TCA task dropped because a task of the same event excludes it. */
public class TaskConflictException extends Exception {

    public TaskConflictException() {
        super("task dropped by a conflicting task");
    }
}
