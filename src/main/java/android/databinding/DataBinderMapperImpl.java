package android.databinding;

/**
 * The mapper DataBindingUtil creates by this name: it merges the app's mapper, which in turn
 * brings in the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixvenix.capture.DataBinderMapperImpl());
  }
}
