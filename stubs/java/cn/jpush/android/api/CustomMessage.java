// Stand-in for JPush's CustomMessage (not served by any registry): the app reads none of its fields.
package cn.jpush.android.api;

public class CustomMessage {
}
