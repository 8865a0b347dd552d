package standin;

/** The stand-in's endpoints for the message screens. */
final class MessageApi {
    MessageApi(StandInServer s) {
    }
}
