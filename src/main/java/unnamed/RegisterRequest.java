package unnamed;

/**
 * Registration request: asks the server for whichever of the profile title and the model the
 * client is missing.
 */
public final class RegisterRequest extends RequestParams {

    public RegisterRequest(boolean needProfile, boolean needModel) {
        putValue("c", "reg");
        putValue("profile", needProfile ? "1" : "0");
        putValue("model", needModel ? "1" : "0");
    }
}
