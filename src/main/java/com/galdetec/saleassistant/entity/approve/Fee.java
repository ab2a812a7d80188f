package com.galdetec.saleassistant.entity.approve;

public class Fee {
}
