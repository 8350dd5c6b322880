package app.platform;

public interface Validator {

    abstract class DefaultImpls {

        // Bit 2 of the mask marks the second argument as omitted; it then defaults to the first.
        public static ValidatedData validate(Validator validator, Object input, Object value, int mask, Object marker) {
            // A non-null marker is rejected with UnsupportedOperationException, so callers must
            // pass null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: validate");
            }
            // Example: mask 2 calls validate(input, input); mask 0 calls validate(input, value).
            return validator.validate(input, (mask & 2) != 0 ? input : value);
        }
    }

    ValidatedData validate(Object input, Object value);
}
