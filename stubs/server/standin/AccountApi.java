package standin;

/** The stand-in's endpoints for the account screens. */
final class AccountApi {
    AccountApi(StandInServer s) {
    }
}
