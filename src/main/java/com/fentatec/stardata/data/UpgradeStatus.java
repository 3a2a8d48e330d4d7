/*
 * Pairs a command byte with its content array; the constructor and getContent pass the same array
 * reference without copying.
 */
package com.fentatec.stardata.data;

public class UpgradeStatus {
    public byte command;
    public byte[] content;

    public UpgradeStatus(byte command, byte[] content) {
        this.command = command;
        this.content = content;
    }

    public byte getCommand() {
        return command;
    }

    public byte[] getContent() {
        return content;
    }
}
