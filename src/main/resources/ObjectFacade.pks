create or replace package ObjectFacade as

    type LinkInfoCollection is ref cursor;

    function newObject(classId number, createMinusStorePlus number) return number;
    function newDelayedObject return number;
    function getLinks(objectId number) return LinkInfoCollection;

    procedure setLink(objectId number, associationId number, targetId number);
    procedure setInteger(objectId number, associationId number, val number);
    procedure setString(objectId number, associationId number, val varchar2);
    procedure setDate(objectId number, associationId number, val Date);
    procedure setTimestamp(objectId number, associationId number, val Timestamp);
    procedure setText(objectId number, associationId number, val CLOB);
    procedure setFraction(objectId number, associationId number, val varchar2);

    function getIntegerObject(val number) return number;
    function getStringObject(val varchar2) return number;
    function getDateObject(val Date) return number;
    function getTimestampObject(val Timestamp) return number;
    function getFractionObject(val varchar2) return number;

end ObjectFacade;
/
