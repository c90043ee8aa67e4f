/*
 * Builds the app-wide binding lookup by registering the bpscan package's generated mapper with the
 * merged mapper when it is constructed.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates (the data binding compiler generates it in
 * the app): it merges the app's per-package mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new vet.inpulse.bpscan.DataBinderMapperImpl());
  }
}
