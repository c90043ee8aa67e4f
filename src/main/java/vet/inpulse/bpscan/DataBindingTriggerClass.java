package vet.inpulse.bpscan;

/**
 * Empty marker class used to trigger data binding code generation.
 */
public class DataBindingTriggerClass {
}
