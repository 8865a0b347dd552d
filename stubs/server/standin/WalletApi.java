package standin;

/** The stand-in's endpoints for the wallet screens. */
final class WalletApi {
    WalletApi(StandInServer s) {
    }
}
