/*
 * Hosts the Flutter app in a plain Android activity with nothing added.
 */
package cn.bravevo.atls_win_win

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {
}
