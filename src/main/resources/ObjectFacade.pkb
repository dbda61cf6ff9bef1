create or replace package body ObjectFacade as

    function newObject(classId number, createMinusStorePlus number) return number is
        rslt number;
    begin
        if createMinusStorePlus > 0 then
            rslt := createMinusStorePlus;
        else
            select SObj.nextVal into rslt from dual;
        end if;
        insert into Obj (id, instanceOf) values (rslt, classId);
        return rslt;
    end newObject;

    function newDelayedObject return number is
        rslt number;
    begin
        select SObj.nextVal into rslt from dual;
        return rslt;
    end newDelayedObject;

    -- columns: link, association, target, class of target, then the value of the target per base type
    function getLinks(objectId number) return LinkInfoCollection is
        rslt LinkInfoCollection;
    begin
        open rslt for select l.id, l.instanceOf, l.target, o.instanceOf,
                iv.value, sv.value, dv.value, xv.value, tv.value, fv.value
            from Lnk l, Obj o, IntegerValue iv, StringValue sv, DateValue dv, TextValue xv, TimestampValue tv, FractionValue fv
            where l.owner = objectId and o.id (+) = l.target
                and iv.id (+) = l.target and sv.id (+) = l.target and dv.id (+) = l.target
                and xv.id (+) = l.target and tv.id (+) = l.target and fv.id (+) = l.target;
        return rslt;
    end getLinks;

    procedure setLink(objectId number, associationId number, targetId number) is
    begin
        delete from Lnk where owner = objectId and instanceOf = associationId;
        if targetId is not null then
            insert into Lnk (id, owner, target, instanceOf) values (SLnk.nextVal, objectId, targetId, associationId);
        end if;
    end setLink;

    procedure setInteger(objectId number, associationId number, val number) is
    begin
        setLink(objectId, associationId, getIntegerObject(val));
    end setInteger;

    procedure setString(objectId number, associationId number, val varchar2) is
    begin
        setLink(objectId, associationId, getStringObject(val));
    end setString;

    procedure setDate(objectId number, associationId number, val Date) is
    begin
        setLink(objectId, associationId, getDateObject(val));
    end setDate;

    procedure setTimestamp(objectId number, associationId number, val Timestamp) is
    begin
        setLink(objectId, associationId, getTimestampObject(val));
    end setTimestamp;

    procedure setText(objectId number, associationId number, val CLOB) is
        valueId number;
    begin
        select SObj.nextVal into valueId from dual;
        insert into TextValue (id, value) values (valueId, val);
        setLink(objectId, associationId, valueId);
    end setText;

    procedure setFraction(objectId number, associationId number, val varchar2) is
    begin
        setLink(objectId, associationId, getFractionObject(val));
    end setFraction;

    -- the value objects: one row for each value, found again by its value
    function getIntegerObject(val number) return number is
        rslt number;
    begin
        select id into rslt from IntegerValue where value = val;
        return rslt;
    exception
        when no_data_found then
            select SObj.nextVal into rslt from dual;
            insert into IntegerValue (id, value) values (rslt, val);
            return rslt;
    end getIntegerObject;

    function getStringObject(val varchar2) return number is
        rslt number;
    begin
        select id into rslt from StringValue where value = val;
        return rslt;
    exception
        when no_data_found then
            select SObj.nextVal into rslt from dual;
            insert into StringValue (id, value) values (rslt, val);
            return rslt;
    end getStringObject;

    function getDateObject(val Date) return number is
        rslt number;
    begin
        select id into rslt from DateValue where value = val;
        return rslt;
    exception
        when no_data_found then
            select SObj.nextVal into rslt from dual;
            insert into DateValue (id, value) values (rslt, val);
            return rslt;
    end getDateObject;

    function getTimestampObject(val Timestamp) return number is
        rslt number;
    begin
        select id into rslt from TimestampValue where value = val;
        return rslt;
    exception
        when no_data_found then
            select SObj.nextVal into rslt from dual;
            insert into TimestampValue (id, value) values (rslt, val);
            return rslt;
    end getTimestampObject;

    function getFractionObject(val varchar2) return number is
        rslt number;
    begin
        select id into rslt from FractionValue where value = val;
        return rslt;
    exception
        when no_data_found then
            select SObj.nextVal into rslt from dual;
            insert into FractionValue (id, value) values (rslt, val);
            return rslt;
    end getFractionObject;

end ObjectFacade;
/
