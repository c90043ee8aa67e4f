package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg
