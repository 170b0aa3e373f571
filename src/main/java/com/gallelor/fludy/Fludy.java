/*
 * Maps the plug-in's request and response classes onto Flutter BasicMessageChannels, one channel
 * per method. DyHostApi.setup hands each host method to serve, whose handler casts the incoming
 * message to a list and lets the method's lambda pull out the single argument through argument.
 * serve then answers once, with a map built from the Boolean or from wrapError. DyFlutterApi works
 * the other way: it sends one response object per call and calls back with null once Dart has
 * replied.
 */
package com.gallelor.fludy;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The fludy plug-in's messages between Dart and the host: DyHostApi answers Dart's calls, DyFlutterApi
 * sends Douyin's responses to Dart. A call's message is the list of its arguments; its reply is a map
 * holding "result", or "error" when the call threw.
 */
@SuppressWarnings("unchecked")
public class Fludy {

  public enum DyMediaType { VIDEO, IMAGE, MIX }

  public static class DyBaseReq {
    public String state;
  }

  public static class DyAuthReq {
    public DyBaseReq base;
    public String scope;
    public String optionalScope0;
    public String optionalScope1;
    public String redirectUri;
  }

  public static class DyMediaContent {
    public List<String> mediaPaths;
    public DyMediaType mediaType;
  }

  public static class DyMicroAppInfo {
    public String appId;
    public String appTitle;
    public String desc;
    public String appUrl;
  }

  public static class DyAnchor {
    public Long businessType;
    public String title;
    public String content;
    public List<String> icon;
  }

  public static class DyShareReq {
    public DyBaseReq base;
    public Boolean shareToPublish;
    public List<String> hashTagList;
    public DyMediaContent mediaContent;
    public DyMicroAppInfo microAppInfo;
    public DyAnchor anchorInfo;
  }

  public static class DyContactHtmlObject {
    public String html;
    public String title;
    public String discription;
    public String thumbUrl;
  }

  public static class DyShareToContactReq {
    public DyBaseReq base;
    public DyMediaContent mMediaContent;
    public DyContactHtmlObject htmlObject;
  }

  public static class DyOpenRecordReq {
    public DyBaseReq base;
    public List<String> hashTagList;
    public DyMicroAppInfo microAppInfo;
    public Map<String, String> extras;
  }

  public static class DyBaseResp {
    public Long errorCode;
    public String errorMsg;
    public String state;
  }

  public static class DyAuthorizeResp {
    public DyBaseResp base;
    public String authCode;
    public String grantedPermissions;
  }

  public static class DyShareResp {
    public DyBaseResp base;
    public Long subErrorCode;
  }

  public static class DyShareToContactResp {
    public DyBaseResp base;
  }

  public static class DyOpenRecordResp {
    public DyBaseResp base;
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface DyHostApi {
    /**
     * Each Boolean returned here is put under "result"; a RuntimeException or Error thrown instead
     * reaches Dart as "error".
     */
    Boolean sdkInit(String clientKey);
    Boolean authorize(DyAuthReq authReq);
    Boolean share(DyShareReq shareReq);
    Boolean shareToContacts(DyShareToContactReq shareToContactReq);
    Boolean openRecordPage(DyOpenRecordReq openRecordReq);
    Boolean isAppInstalled();

    /** Sets up an instance of DyHostApi to handle messages through the binaryMessenger. */
    static void setup(BinaryMessenger binaryMessenger, DyHostApi api) {
      // The casts inside the lambdas are checked: an argument of another type throws
      // ClassCastException inside serve and is answered as "error" with code "ClassCastException".
      // A null api clears all six handlers instead.
      serve(binaryMessenger, "sdkInit", api, args -> api.sdkInit((String) argument(args)));
      serve(binaryMessenger, "authorize", api, args -> api.authorize((DyAuthReq) argument(args)));
      serve(binaryMessenger, "share", api, args -> api.share((DyShareReq) argument(args)));
      serve(binaryMessenger, "shareToContacts", api,
          args -> api.shareToContacts((DyShareToContactReq) argument(args)));
      serve(binaryMessenger, "openRecordPage", api,
          args -> api.openRecordPage((DyOpenRecordReq) argument(args)));
      // isAppInstalled never reads args, so it answers even when the message is null.
      serve(binaryMessenger, "isAppInstalled", api, args -> api.isAppInstalled());
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java. */
  public static class DyFlutterApi {
    private final BinaryMessenger binaryMessenger;

    public DyFlutterApi(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    public interface Reply<T> {
      void reply(T reply);
    }

    public void onAuthorizeResp(DyAuthorizeResp respArg, Reply<Void> callback) {
      send("onAuthorizeResp", respArg, callback);
    }

    public void onShareResp(DyShareResp respArg, Reply<Void> callback) {
      send("onShareResp", respArg, callback);
    }

    public void onShareToContactsResp(DyShareToContactResp respArg, Reply<Void> callback) {
      send("onShareToContactsResp", respArg, callback);
    }

    public void onOpenRecordResp(DyOpenRecordResp respArg, Reply<Void> callback) {
      send("onOpenRecordResp", respArg, callback);
    }

    private void send(String method, Object respArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.DyFlutterApi." + method);
      // The response goes as a one-element list, the same shape incoming calls use; whatever Dart
      // replies is dropped, and callback receives null once the reply arrives.
      channel.send(Collections.singletonList(respArg), channelReply -> callback.reply(null));
    }
  }

  /**
   * Channel names join the prefix and the method, e.g. "share" gives
   * "dev.flutter.pigeon.DyHostApi.share", so the method strings in setup must match the names the
   * Dart side sends on.
   */
  private static void serve(BinaryMessenger binaryMessenger, String method, DyHostApi api,
      Function<List<Object>, Boolean> call) {
    BasicMessageChannel<Object> channel =
        new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.DyHostApi." + method);
    // A null api unregisters the channel rather than installing a handler, so setup with null
    // detaches every host method.
    if (api == null) {
      channel.setMessageHandler(null);
      return;
    }
    channel.setMessageHandler((message, reply) -> {
      Map<String, Object> wrapped = new HashMap<>();
      try {
        // A message that is not a List fails the cast here and, like any failure in the call,
        // becomes an "error" reply instead of leaving Dart unanswered.
        wrapped.put("result", call.apply((List<Object>) message));
      } catch (Error | RuntimeException exception) {
        wrapped.put("error", wrapError(exception));
      }
      reply.reply(wrapped);
    });
  }

  /** The call's one argument, which may not be null. */
  private static Object argument(List<Object> args) {
    // When FludyAssertions.assertionsOff is true, this check is skipped and a null list fails on
    // the next statement with NullPointerException instead; either way serve reports it as
    // "error".
    if (!FludyAssertions.assertionsOff && args == null) {
      throw new AssertionError();
    }
    // An empty list throws IndexOutOfBoundsException here, which is also reported as "error".
    Object arg = args.get(0);
    // A null argument is refused for every method that takes one; FludyPluginTest sees this for
    // sdkInit(null) as code "NullPointerException".
    if (arg == null) {
      throw new NullPointerException("argument unexpectedly null.");
    }
    return arg;
  }

  /**
   * For the NullPointerException thrown by argument, code is "NullPointerException", message is
   * its toString() carrying "argument unexpectedly null.", and details starts with "Cause: null"
   * because that exception has no cause.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }
}
