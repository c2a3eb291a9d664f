/*
 * Registers the library's binding mapper once, in the constructor, so layouts of that module
 * resolve through this merged mapper.
 */
package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil creates in its static initialiser. It merges each
 * module's mapper; MergedDataBinderMapper adds the mappers those collect as dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lanbedex.citizenframeworklib.DataBinderMapperImpl());
    }
}
