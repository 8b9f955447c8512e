/*
 * Lists a task's states, from pending through done.
 */
package com.mivorio.dev86290.app208700;

enum TaskState {
    PENDING,
    RUNNING,
    CANCELLED,
    ERROR,
    DONE
};
