package com.mobile.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules and the password encoding that the forms and the web service rest on. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void addressesAccountsAndDeviceIdsAreCheckedAtTheirBounds() {
        assertTrue(CheckInput.CheckIP("255.255.255.0"));
        assertFalse(CheckInput.CheckIP("256.1.1.1"));
        assertFalse(CheckInput.CheckIP("10.0.0"));
        assertTrue(CheckInput.isEmail("owner@example.com"));
        assertFalse(CheckInput.isEmail("owner@example"));
        assertTrue(CheckInput.checkDeviceId("1000000000000000000041"));
        assertFalse("a P2P id has 22 digits", CheckInput.checkDeviceId("100000000000000000004"));
        assertFalse("an account password has at least 6 characters", CheckInput.checkPasswordForLogin("a1b2c"));
        assertFalse("no spaces in a device password", CheckInput.CheckPassword("ab cd"));
        assertTrue(CheckInput.StrFilter("cam#1"));
        assertFalse(CheckInput.StrFilter("cam_1"));
    }

    @Test
    public void passwordStrengthCountsCharacterClasses() {
        CheckPasswordStrength strength = new CheckPasswordStrength();
        assertEquals(3001, strength.checkPassword("admin"));
        assertEquals(3002, strength.checkPassword("a1B2c3"));
        assertEquals("one class only is too weak", 3002, strength.checkPassword("abcdefgh"));
        assertEquals(1003, strength.checkPassword("abC12345"));
    }

    @Test
    public void passwordsSentToTheServiceComeBackUnchanged() throws Exception {
        String sealed = AESUtil.encrypt("Pässword-1");
        assertNotEquals("Pässword-1", sealed);
        assertEquals("Pässword-1", AESUtil.decrypt(sealed));
    }
}
