package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoException;
import com.garterel.exuno.request.ParseBooleanKt;

import java.util.Set;

public class BooleanParameterDefinition extends EnumParameterDefinition {
    private static final ExUnoEnumItem TRUE_ENUM_VALUE = new ExUnoEnumItem("true", "True");
    private static final ExUnoEnumItem FALSE_ENUM_VALUE = new ExUnoEnumItem("false", "False");

    public BooleanParameterDefinition(String parameterName, String parameterLabel) {
        super(parameterName, parameterLabel);
        type = IParameterDefinition.Type.BOOLEAN;

        addValidValues();
        defaultValue = TRUE_ENUM_VALUE.getType();
    }

    /**
     * Parses the provided string into a boolean.
     *
     * @param str the string to parse as a boolean
     * @return the boolean value that corresponds to str
     * @throws ExUnoException if str does not correspond to a valid boolean value
     * @deprecated This method is an implementation detail and not intended to be used externally
     */
    @Deprecated
    @kotlin.Deprecated(message = "This method is an implementation detail and not intended to be used externally")
    public static boolean parseBoolean(String str) throws ExUnoException {
        return ParseBooleanKt.parseBoolean(str);
    }

    @Deprecated
    public BooleanParameterDefinition withValidValue(String definition) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public BooleanParameterDefinition withValidValues(String... definitions) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public BooleanParameterDefinition withValidValues(Set<String> definitions) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BooleanParameterDefinition withValidValue(String type, String label, String description) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BooleanParameterDefinition withValidValue(String type, String label) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BooleanParameterDefinition asOptionalWithDefault(String defaultValue) {
        throw new IllegalArgumentException("BooleanParameterDefinition does not accept default value as a String. Please specify a default value with boolean");
    }

    @Override
    public BooleanParameterDefinition asOptional() {
        throw new IllegalArgumentException("BooleanParameterDefinition must have a default value, if it is made optional. Please specify a default value with boolean");
    }

    public BooleanParameterDefinition asOptionalWithDefault(boolean defaultValue) {
        assertRequired();
        required = false;
        this.defaultValue = defaultValue + "";
        return this;
    }


    private void addValidValues() {
        validValues.add(TRUE_ENUM_VALUE);
        validValues.add(FALSE_ENUM_VALUE);
    }
}
