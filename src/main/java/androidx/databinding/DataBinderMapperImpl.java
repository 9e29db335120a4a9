/*
 * Registers the app package's generated binding mapper with the merged mapper that DataBindingUtil
 * builds.
 */
package androidx.databinding;

/**
 * What the data-binding generator would write: DataBindingUtil's mapper, holding the app's own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.pelraria.walkmonkey.DataBinderMapperImpl());
    }
}
