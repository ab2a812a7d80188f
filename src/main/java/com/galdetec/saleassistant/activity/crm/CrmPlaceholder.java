/*
 * Declares an empty package-private class in the crm package, with no members.
 */
package com.galdetec.saleassistant.activity.crm;

class CrmPlaceholder {}
