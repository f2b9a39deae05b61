package unnamed;

/**
 * Where a registration message came from and went to, kept with the registration fields.
 */
public class RegistrationContext {
}
