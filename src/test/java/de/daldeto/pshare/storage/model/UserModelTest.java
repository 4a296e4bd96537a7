/*
 * Builds one Account with a role holding a right, a license, a keystore property and a keystore
 * file attachment, and checks three behaviours. Clone copies every nested object, including the
 * license's mutable Date and the role's right set. copyAccount copies the user name, shares
 * element objects instead of cloning them, and copying an account onto itself does not change its
 * properties. License equality and hash code follow the user name and hardware key, not the ip.
 */
package de.daldeto.pshare.storage.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

class UserModelTest {

    private static Account account() {
        final Account account = new Account();
        account.setUserName("meister");
        final Role role = new Role("admin", "Administrator");
        final Right right = new Right();
        right.setRightId("upload");
        role.addRight(right);
        account.addRole(role);
        final License license = new License();
        license.setUserName("meister");
        license.setHardwareKey("HW-1");
        license.setRequestTime(new Date(1000));
        account.updateLicense(license);
        final UserProperty property = new UserProperty();
        property.setName(UserPropertyName.KEYSTORE_PASSWORD.getName());
        account.getProperties().add(property);
        final UserFileAttachment attachment = new UserFileAttachment();
        attachment.setName(UserFileAttachmentName.KEYSTORE.getName());
        account.getFileAttachments().add(attachment);
        return account;
    }

    @Test
    void cloneIsDeep() throws Exception {
        final Account original = account();
        final Account clone = (Account) original.clone();
        // The clone is equal to the original, and the lines below show that each nested object is
        // a distinct instance.
        assertEquals(original, clone);
        final Role clonedRole = clone.getRoles().iterator().next();
        assertNotSame(original.getRoles().iterator().next(), clonedRole);
        assertNotSame(original.getProperties().iterator().next(), clone.getProperties().iterator().next());
        assertNotSame(original.getFileAttachments().iterator().next(), clone.getFileAttachments().iterator().next());
        final License clonedLicense = clone.getLicenses().iterator().next();
        // Moving the clone's request time to 5000 leaves the original at 1000, so the Date is
        // copied and not shared.
        clonedLicense.getRequestTime().setTime(5000);
        assertEquals(1000, original.getLicenses().iterator().next().getRequestTime().getTime());
        // Clearing the cloned role's rights leaves the original's single right, so each role's
        // right set is copied too.
        clonedRole.getRights().clear();
        assertEquals(1, original.getRoles().iterator().next().getRights().size());
    }

    @Test
    void copyKeepsTargetCollections() {
        final Account source = account();
        final Account target = new Account();
        target.setUserName("other");
        UsermanagementBeanCopyUtils.copyAccount(target, source);
        assertEquals("meister", target.getUserName());
        // The source's role instance itself ends up in the target, unlike in clone.
        assertSame(source.getRoles().iterator().next(), target.getRoles().iterator().next());
        assertEquals(1, target.getLicenses().size());
        assertEquals(1, target.getFileAttachments().size());
        // Copying an account onto itself keeps exactly one property, so a self-copy neither drops
        // nor duplicates entries.
        UsermanagementBeanCopyUtils.copyAccount(source, source);
        assertEquals(1, source.getProperties().size());
    }

    @Test
    void licenseEqualityByJsonKey() {
        final License a = new License();
        // This user name holds text shaped like a hardware-key field, and a is still unequal to b,
        // so equality does not mistake text inside the name for a real hardware key.
        a.setUserName("a\",\"hardwarekey\":\"b");
        final License b = new License();
        b.setUserName("a");
        b.setHardwareKey("b");
        assertNotEquals(a, b);
        // generateJsonKey yields text that opens like a JSON object.
        assertTrue(a.generateJsonKey().startsWith("{"));
        final License c = new License();
        c.setUserName("a");
        c.setHardwareKey("b");
        // Only the ip differs from b, and equality and hash code still match, so the ip takes no
        // part in them.
        c.setIp("10.0.0.1");
        assertEquals(b, c);
        assertEquals(b.hashCode(), c.hashCode());
    }
}
