create or replace package ClassFacade as

    type ObjectInfoCollection is ref cursor;
    type ObjectThisInfoCollection is ref cursor;
    type TypeInfoCollection is ref cursor;
    type AssociationInfoCollection is ref cursor;
#####1
    function getTypeInfos return TypeInfoCollection;
    function getAssociationInfos return AssociationInfoCollection;
    procedure checkIfObjectExists(objectId number, classId number);
    procedure checkHasAsDescendant(ancestorId number, descendantId number);

end ClassFacade;
/
