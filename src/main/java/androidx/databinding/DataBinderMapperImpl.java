package androidx.databinding;

/**
 * The app's merged mapper, loaded by DataBindingUtil. Each module mapper brings its own
 * dependencies through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cyvirel.x5webview.DataBinderMapperImpl());
        addMapper(new com.cyvirel.eawebview.DataBinderMapperImpl());
    }
}
