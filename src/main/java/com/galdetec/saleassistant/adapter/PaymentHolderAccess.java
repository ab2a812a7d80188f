package com.galdetec.saleassistant.adapter;

// 空类，无成员
class PaymentHolderAccess {

}
