/*
 * Decodes a person record at fixed offsets into name, gender, age, weight, height and birthday,
 * with invoke filling the fields and the getters reading them.
 */
package com.fentatec.stardata.data;

import com.fentatec.stardata.utils.ByteUtil;

import java.util.Arrays;

public class PersonInformation {

    public String name;
    public int gender;
    public int age;
    public int weight;
    public int height;
    public long birthday;

    public static PersonInformation invoke(byte[] personByte) {
        PersonInformation personInformation = new PersonInformation();
        personInformation.name = new String(Arrays.copyOfRange(personByte, 0, 63)).trim();
        // Gender is the unsigned value of byte 64; byte 63, between name and gender, is not read.
        personInformation.gender = personByte[64] & 0xFF;
        // Age is a short at offset 65, sign-extended to int; weight and height start 4 bytes apart
        // at 67 and 71, and the long birthday at 75.
        personInformation.age = ByteUtil.getShort(personByte, 65);
        personInformation.weight = ByteUtil.getInt(personByte, 67);
        personInformation.height = ByteUtil.getInt(personByte, 71);
        personInformation.birthday = ByteUtil.getLong(personByte, 75);
        return personInformation;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }

    public long getBirthday() {
        return birthday;
    }
}
