/*
 * Binds a fixed first argument, target, to one of four two-argument methods chosen by kind. Each
 * then serves as a one-argument RxJava Function whose input becomes the second argument. Kinds 0
 * to 2 each select one method, and any other kind uses the NIBP helper, casting target to
 * FullNibpRecord.
 */
package com.squareup.sqldelight.runtime.rx3;

import com.squareup.sqldelight.Query;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import vet.inpulse.bpscan.ListViewModel;
import vet.inpulse.coremonitor.model.Breed;
import vet.inpulse.coremonitor.model.FullPatient;
import vet.inpulse.coremonitor.repository.ClientDataRepository;
import vet.inpulse.coremonitor.repository.FullNibpRecord;
import vet.inpulse.coremonitor.repository.RepositoryHelperKt;

public final class MapFunction implements Function {
    public final int kind;
    public final Object target;

    public MapFunction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // target is passed without a cast here, unlike the other cases.
                return RxQuery.mapWithDefault(this.target, (Query) obj);
            case 1:
                return ListViewModel.filterAndSort((ListViewModel) this.target, (ListViewModel.FilterSortJob) obj);
            case 2:
                return ClientDataRepository.withBreed((FullPatient) this.target, (Breed)obj);
            default:
                return RepositoryHelperKt.withActiveResults((FullNibpRecord) this.target, (List) obj);
        }
    }
}
