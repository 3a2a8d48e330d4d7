/*
 * Splits a contact byte block into a phone string from the first 19 bytes and an address from
 * bytes 20 to 168, each decoded with the platform charset.
 */
package com.fentatec.stardata.data;

import java.util.Arrays;

public class ContactInfo {

    public String phone;
    public String address;

    public static ContactInfo invoke(byte[] contact) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.phone = new String(Arrays.copyOfRange(contact, 0, 19)).trim();
        // trim strips the zero bytes that pad unused space; an array shorter than 20 bytes throws,
        // while one short of 169 is zero-filled first.
        contactInfo.address = new String(Arrays.copyOfRange(contact, 20, 169)).trim();
        return contactInfo;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
