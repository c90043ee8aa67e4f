/*
 * Marker supertype for acquisition controller modules, declaring no members.
 */
package vet.inpulse.coremonitor.acquisition.modules

interface AcquisitionControllerModule
