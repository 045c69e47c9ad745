package app.lanvomex.common.core;

/**
 * The shared state that MainActivity keeps in its static sharedData field; Edit_Note reads that
 * field when its class is initialized.
 */
public class SharedData {
}
