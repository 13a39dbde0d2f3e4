// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the result of a command such as
// registration, as PushMessageReceiver reads it from the received broadcast.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final long resultCode;
    private final ArrayList<String> commandArguments;

    MiPushCommandMessage(String command, long resultCode, List<String> commandArguments) {
        this.command = command;
        this.resultCode = resultCode;
        this.commandArguments = commandArguments == null
                ? new ArrayList<String>() : new ArrayList<>(commandArguments);
    }

    String getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode
                + ", commandArguments=" + commandArguments + "}";
    }
}
